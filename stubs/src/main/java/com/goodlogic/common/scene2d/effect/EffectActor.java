package com.goodlogic.common.scene2d.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ObjectMap;
import com.goodlogic.common.scene2d.effect.data.EffectData;

/**
 * Draws a particle effect at the actor's position: "particles/NAME.p" with its images in
 * "particles/". None ship, so a missing effect is an empty one, complete at once.
 */
public class EffectActor extends Actor {
	private static final ObjectMap<String, ParticleEffect> loaded = new ObjectMap<String, ParticleEffect>();

	private final ParticleEffect effect;

	public EffectActor(EffectData data) {
		ParticleEffect prototype = loaded.get(data.name);
		if (prototype == null) {
			prototype = new ParticleEffect();
			FileHandle file = Gdx.files.internal("particles/" + data.name + ".p");
			if (file.exists()) {
				prototype.load(file, file.parent());
			}
			loaded.put(data.name, prototype);
		}
		effect = new ParticleEffect(prototype);
		effect.start();
	}

	public boolean isComplete() {
		return effect.isComplete();
	}

	/** Lets the running particles finish, emitting no new ones. */
	public void stop() {
		effect.allowCompletion();
	}

	public void dispose() {
		effect.dispose();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		effect.setPosition(getX(), getY());
		effect.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		effect.draw(batch);
	}
}
