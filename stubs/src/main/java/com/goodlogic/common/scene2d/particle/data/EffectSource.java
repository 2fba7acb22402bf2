package com.goodlogic.common.scene2d.particle.data;

import com.goodlogic.common.scene2d.effect.data.EffectData;

/** {@link EffectData} under another name. */
public class EffectSource extends EffectData {
	public EffectSource(String name) {
		super(name);
	}
}
