package com.goodlogic.common.scene2d.effect.data;

/** Names a particle effect: the file "particles/NAME.p". */
public class EffectData {
	public final String name;

	public EffectData(String name) {
		this.name = name;
	}
}
