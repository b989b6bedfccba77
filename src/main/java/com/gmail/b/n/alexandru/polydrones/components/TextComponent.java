/*
 * Holds the text shown for an entity, its displacement, type and code values, and glyphs keyed by
 * integer; text starts empty rather than null.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.Glyph;

import java.util.Map;

public class TextComponent implements Component
{
	public String text = "";
	public Vector3 displacement;
	public int type;
	public int textCode;
	
	public Map<Integer, Glyph> glyphs;
}
