/*
 * Adds nothing to EffectActor.
 */
package com.goodlogic.common.scene2d.particle;

import com.goodlogic.common.scene2d.effect.EffectActor;
import com.goodlogic.common.scene2d.particle.data.EffectSource;

/** {@link EffectActor} under another name. */
public class ParticleActor extends EffectActor {
	public ParticleActor(EffectSource source) {
		super(source);
	}
}
