/*
 * Object filter that accepts every shape, excluding none.
 */
package com.alrirex.territorywars.engine;

class AcceptAllFilter implements ObjectFilter {
	@Override
	public boolean accepts(HasShape shape) {
		return true;
	}
}
