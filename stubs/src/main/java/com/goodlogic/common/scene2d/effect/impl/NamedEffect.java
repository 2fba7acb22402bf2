package com.goodlogic.common.scene2d.effect.impl;

import com.goodlogic.common.scene2d.effect.data.EffectData;

/** {@link EffectData} under another name. */
public class NamedEffect extends EffectData {
	public NamedEffect(String name) {
		super(name);
	}
}
