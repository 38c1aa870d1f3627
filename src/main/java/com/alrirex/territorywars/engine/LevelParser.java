/*
 * Reads a level XML document from an XmlPullParser and reports it to LevelListener callbacks.
 * Boolean flags record which element is open. onWorld fires at a named world start tag. onSpawn
 * and onObject fire at the matching end tags, using values gathered from attributes and from x, y,
 * rotation and scale text. onError reports structural problems and parser or IO exceptions.
 * Callers register listeners by adding them to the list from getListeners before calling parse.
 * Parsing stops when an error sets the stop flag, or at the world end tag.
 */
package com.alrirex.territorywars.engine;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LevelParser {
	
	// Level parser parser
	private XmlPullParser parser;
	
	// Listeners
	private ArrayList listeners;
	
	/**
	 * LevelParser constructor
	 * @param parser Parser to use
	 */
	public LevelParser(XmlPullParser parser){
		// parse starts from this parser's current event, so its input must be set before parse
		// runs.
		this.parser = parser;
		// Raw list that parse and notifyError cast to LevelListener, so any other object added
		// through getListeners throws ClassCastException when events are sent.
		this.listeners = new ArrayList();
	}

	/**
	 * Notifies all listeners about error
	 */
	@SuppressWarnings("unchecked")
	private void notifyError(String error){
		// Only reports the error; each caller decides whether to stop by also setting fileEnd.
		for(LevelListener l : (ArrayList<LevelListener>)this.listeners){
			l.onError(error);
		}
	}
	
	/**
	 * Parses the level
	 */
	@SuppressWarnings("unchecked")
	public void parse(){
		// Parsing control
		int event           = 0;
		// When set, the loop ends without calling next(), leaving the parser on the event that
		// stopped it.
		boolean fileEnd     = false;
		boolean inWorld     = false;
		boolean inObject    = false;
		boolean inPosition  = false;
		boolean inSpawn     = false;
		// x, y, rotation and scale hold only text, so any start tag while one of these flags is
		// set is a fatal error.
		boolean inX         = false;
		boolean inY         = false;
		boolean inRotation  = false;
		boolean inScale     = false;
		
		// Object parms (x and y are shared with spawns)
		String name          = null;
		// These stay null unless the document supplies them, and they reach onObject as null in
		// that case.
		String drawable      = null;
		Float  positionX     = null;
		Float  positionY     = null;
		Float  rotation      = null;
		String rotationUnit  = null;
		Float  scale         = null;
		Boolean collision    = null;
		Integer drawOrder    = null;
		
		// Spawn parms
		Integer team         = null;
		
		try {
			// A fresh parser reports START_DOCUMENT here, which matches no case and is skipped by
			// the first next().
			event = this.parser.getEventType();
			// Until parser reach the end
			while(!fileEnd && event != XmlPullParser.END_DOCUMENT){
				// Get event
				switch(event){
					// The nested checks reject a child of x first, then of y, scale and rotation,
					// so only one error is reported per bad tag.
					case XmlPullParser.START_TAG:
						// Not inside any x, y, scale, rotation
						if(!inX){					
							if(!inY){
								if(!inScale){
									// Tags whose names match none of the branches below are
									// ignored without error.
									if(!inRotation){
										// World node
										if(this.parser.getName().equalsIgnoreCase("world")){
											// Parse world properties
											String worldName = null;
											Integer worldDrawOrder = null;
											String worldSky = null;
											// Attribute names match without regard to case, and a
											// repeated attribute keeps its last value.
											for(int i=0;i<this.parser.getAttributeCount();i++){
												String attribute = this.parser.getAttributeName(i);
												if(attribute.equalsIgnoreCase("name")){
													worldName = this.parser.getAttributeValue(i);
												}else if(attribute.equalsIgnoreCase("drawOrder")){
													try {
														// A drawOrder that is not an integer leaves
														// worldDrawOrder null, because the exception is
														// swallowed.
														worldDrawOrder = Integer.parseInt(this.parser.getAttributeValue(i));
													} catch (Exception e) {}
												}else if(attribute.equalsIgnoreCase("sky")){
													worldSky = this.parser.getAttributeValue(i);
												}
											}
											// If has name
											if(worldName != null){
												// Fires at the start tag, so listeners learn about
												// the world before any object or spawn inside it.
												for(LevelListener l : (ArrayList<LevelListener>)this.listeners){
													l.onWorld(worldName, worldDrawOrder, worldSky);
												}
												
												inWorld = true;
											}else{
												// Without a name inWorld stays false, and parsing
												// stops.
												notifyError("No worldname found!");
												fileEnd = true;
											}
										}else if(this.parser.getName().equalsIgnoreCase("object")){
											// Object node
											if(!inObject){
												if(!inPosition){
													if(inWorld){
														if(inSpawn){
															// Reported but not fatal: parsing goes on with both
															// inSpawn and inObject set.
															notifyError("Error: Trying to create an object inside spawn!");
														}
														// Parse properties
														for(int i=0;i<this.parser.getAttributeCount();i++){
															String attribute = this.parser.getAttributeName(i);
															if(attribute.equalsIgnoreCase("name")){
																name = this.parser.getAttributeValue(i);
															}else if(attribute.equalsIgnoreCase("drawOrder")){
																try {
																	drawOrder = Integer.parseInt(this.parser.getAttributeValue(i));
																} catch (Exception e) {}
															}else if(attribute.equalsIgnoreCase("drawable")){
																drawable = this.parser.getAttributeValue(i);
															}else if(attribute.equalsIgnoreCase("collision")){
																try {
																	// parseBoolean does not throw; any value other than
																	// "true" in any case gives false.
																	collision = Boolean.parseBoolean(this.parser.getAttributeValue(i));
																} catch (Exception e) {}
															}
														}
														inObject = true;
													}else{
														notifyError("Error: Trying to create an object without world!");
														fileEnd = true;
													}
												}else{
													notifyError("Error: Trying to create an object while in position!");
													fileEnd = true;
												}
											}else{
												notifyError("Error: Trying to create an object while in other object!");
												fileEnd = true;
											}
										}else if(this.parser.getName().equalsIgnoreCase("spawn")){
											// Spawn node
											if(!inObject){
												if(!inPosition){
													if(inWorld){
														if(inSpawn){
															// Not fatal; a team attribute on the inner spawn
															// overwrites the outer one.
															notifyError("Error: Trying to create an spawn while inside another spawn!");
														}
														// Parse properties
														for(int i=0;i<this.parser.getAttributeCount();i++){
															String attribute = this.parser.getAttributeName(i);
															if(attribute.equalsIgnoreCase("team")){
																try {
																	// A non-integer team leaves team null, which the
																	// spawn end tag then reports as a missing team.
																	team = Integer.parseInt(this.parser.getAttributeValue(i));
																} catch (Exception e) {}
															}
														}
														inSpawn = true;
													}else{
														notifyError("Error: Trying to create a spawn without world!");
														fileEnd = true;
													}
												}else{
													notifyError("Error: Trying to create a spawn while in position!");
													fileEnd = true;
												}
											}else{
												notifyError("Error: Trying to create a spawn while in object!");
												fileEnd = true;
											}
										}else if(this.parser.getName().equalsIgnoreCase("x")){
											// X node
											inX = true;
										}else if(this.parser.getName().equalsIgnoreCase("y")){
											// Y node
											inY = true;
										}else if(this.parser.getName().equalsIgnoreCase("rotation")){
											// Rotation node
											for(int i=0;i<this.parser.getAttributeCount();i++){
												String attribute = this.parser.getAttributeName(i);
												if(attribute.equalsIgnoreCase("unit")){
													// The unit text is passed to onObject unchecked.
													rotationUnit = this.parser.getAttributeValue(i);
												}
											}
											inRotation = true;
										}else if(this.parser.getName().equalsIgnoreCase("scale")){
											// Scale node
											inScale = true;
										}else if(this.parser.getName().equalsIgnoreCase("position")){
											// Position node
											inPosition = true;
										}
									}else{
										notifyError("Error: Trying to create a node inside rotation!");
										fileEnd = true;
									}
								}else{
									notifyError("Error: Trying to create a node inside scale!");
									fileEnd = true;
								}
							}else{
								notifyError("Error: Trying to create a node inside y!");
								fileEnd = true;
							}
						}else{
							notifyError("Error: Trying to create a node inside x!");
							fileEnd = true;
						}
						break;
						
					case XmlPullParser.END_TAG:
						// Checks run in this order: world open, object open, not inside position,
						// name present, drawable present. The first check that fails reports an
						// error and stops parsing.
						if(this.parser.getName().equalsIgnoreCase("object")){
							if(inWorld){
								if(inObject){
									if(!inPosition){
										if(inSpawn){
											// Reported without stopping, as in the start-tag case.
											notifyError("Error: Trying to create an object inside spawn!");
										}
										// Only name and drawable are required. Position, scale,
										// rotation, unit, collision and drawOrder may reach
										// listeners as null.
										if(name != null){
											if(drawable != null){
												for(LevelListener l : (ArrayList<LevelListener>)this.listeners){
													l.onObject(collision, name, drawable, positionX, positionY, scale, rotationUnit, rotation, drawOrder);
												}
												
												
												// Cleared only on success; every failure path above
												// has already set fileEnd.
												inObject = false;
											}else{
												notifyError("Error: Trying to create an object without drawable!");
												fileEnd = true;
											}
										}else{
											notifyError("Error: Trying to create an object without name!");
											fileEnd = true;
										}
									}else{
										notifyError("Error: Trying to create an object while being inside position!");
										fileEnd = true;
									}
								}else{
									notifyError("Error: Trying to create an object without being inside object!");
									fileEnd = true;
								}
							}else{
								notifyError("Error: Trying to create an object without world!");
								fileEnd = true;
							}
							// Reset data
							collision    = null;
							// Runs after every object end tag, including failures, so values from
							// one object never reach the next.
							name         = null;
							drawable     = null;
							positionX    = null;
							positionY    = null;
							scale        = null;
							rotation     = null;
							rotationUnit = null;
							drawOrder 	 = null;
						}
						
						// A plain if rather than else-if, so spawn handling is checked
						// independently of the object branch above.
						if(this.parser.getName().equalsIgnoreCase("spawn")){
							if(inWorld){
								if(inSpawn){
									if(!inPosition){
										if(inObject){
											notifyError("Error: Trying to create a spawn inside object!");
										}
										if(team != null){
											// Only 0 and 1 are accepted. For example, team="1"
											// gives onSpawn(true, ...), team="0" gives false, and
											// team="2" is fatal.
											if(team.equals(0) || team.equals(1)){
												for(LevelListener l : (ArrayList<LevelListener>)this.listeners){
													l.onSpawn(team.equals(1), positionX, positionY);
												}
												
												inSpawn = false;
											}else{
												notifyError("Error: Trying to create a spawn with invalid team number! Only 0 and 1 allowed!");
												fileEnd = true;
											}
											// Only team and position are reset here. Rotation or
											// scale read inside a spawn stay set until the next
											// object end tag.
											team = null;
											positionX = null;
											positionY = null;
											
										}else{
											notifyError("Error: Trying to create a spawn without team!");
											fileEnd = true;
										}
									}else{
										notifyError("Error: Trying to create a spawn while being inside position!");
										fileEnd = true;
									}
								}else{
									notifyError("Error: Trying to create a spawn without being inside spawn!");
									fileEnd = true;
								}
							}else{
								notifyError("Error: Trying to create a spawn without world!");
								fileEnd = true;
							}
						}else if(this.parser.getName().equalsIgnoreCase("position")){
							inPosition = false;
						}else if(this.parser.getName().equalsIgnoreCase("world")){
							// The first world end tag ends parsing, so later content in the
							// document is never read.
							fileEnd = true;
							break;
						}else if(this.parser.getName().equalsIgnoreCase("x")){
							inX = false;
						}else if(this.parser.getName().equalsIgnoreCase("y")){
							inY = false;
						}else if(this.parser.getName().equalsIgnoreCase("rotation")){
							inRotation = false;
						}else if(this.parser.getName().equalsIgnoreCase("scale")){
							inScale = false;
						}
						break;
						
					case XmlPullParser.TEXT:
						// Load values
						if(this.parser.getText().trim().length() != 0){
							if(inWorld){
								if(inObject || inSpawn){
									if(inX){
										// Inside an object, x and y must sit in a position
										// element. Inside a spawn they may appear directly, as in
										// <spawn team="0"><x>3</x></spawn>.
										if(inPosition || inSpawn){
											// parseFloat ignores surrounding whitespace.
											// Non-numeric text throws NumberFormatException, which
											// neither catch below handles, so it leaves parse.
											positionX = Float.parseFloat(this.parser.getText());
										}else{
											notifyError("Error: Trying to create x or y without position or spawn!");
											fileEnd = true;
										}
									}else if(inY){
										if(inPosition || inSpawn){
											positionY = Float.parseFloat(this.parser.getText());
										}else{
											notifyError("Error: Trying to create x or y without position or spawn!");
											fileEnd = true;
										}
									}else if(inRotation){
										// Accepted inside an object or a spawn, with or without
										// position. Text outside any value element is ignored.
										rotation = Float.parseFloat(this.parser.getText());
									}else if(inScale){
										scale = Float.parseFloat(this.parser.getText());
									}
								}else{
									// Non-blank text inside world but outside any object or spawn
									// is fatal.
									notifyError("Error: Trying to create position, scale or rotation without object or spawn!");
									fileEnd = true;
								}
							}else{
								notifyError("Error: Trying to create position, scale or rotation without world!");
								fileEnd = true;
							}
						}
						break;
				}
				if(!fileEnd){
					// Advances only while parsing continues, so a stop leaves the parser where the
					// error occurred.
					event = this.parser.next();
				}
			}
		} catch (XmlPullParserException e) {
			// Parser and IO failures are printed and reported to listeners through onError.
			e.printStackTrace();
			// The exception message is prefixed and sent to every listener after the stack trace
			// is printed.
			notifyError("Error: " + e.getMessage());
		} catch (IOException e){
			e.printStackTrace();
			notifyError("Error: " + e.getMessage());
		}
	}
	
	/**
	 * Get listeners
	 * @return listeners list
	 */
	public ArrayList getListeners(){
		// Returns the list parse iterates, so adding to it registers a listener.
		return this.listeners;
	}
}
