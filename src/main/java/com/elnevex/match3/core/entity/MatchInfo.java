/*
 * Bundles a tile with its magic type and element type as public fields.
 */
package com.elnevex.match3.core.entity;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;

public class MatchInfo {
	public Tile tile;
	public MagicType magicType;
	public ElementType elementType;
}
