/*
 * A grid tile drawn as one of two road textures, chosen by type, at a fixed 86x86. Types other
 * than 1 and 2 draw nothing. When crushed, it shows floating text on the matchable tile in the
 * same cell instead of a particle effect, and plays its own sound.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.board2.GameBoard;

public class RoadTile extends GridTile {
	public static String roadTile1Path = "elements/roadTile1";
	public static String roadTile2Path = "elements/roadTile2";
	
	
	TextureRegion roadTile1Image;
	TextureRegion roadTile2Image;
	
	public RoadTile(int column,int row,int type,GameBoard scene){
		super(column, row, type, scene);
	}
	
	@Override
	public void updateTextures(boolean considerAllRange) {
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(type == 1){
			// Origin 0, scale 1 and rotation 0 are fixed, so the actor's scale does not affect the
			// road.
			batch.draw(roadTile1Image, getX(), getY(),0,0, 86, 86,1, 1, 0);
		}else if(type == 2){
			batch.draw(roadTile2Image, getX(), getY(),0,0, 86, 86,1, 1, 0);
		}
	}

	@Override
	protected void initTextures() {
		roadTile1Image = ActorUtils.getRegion(roadTile1Path);
		roadTile2Image = ActorUtils.getRegion(roadTile2Path);
	}

	@Override
	protected void showExplodeEffect() {
		Tile matchableTile = grid.getElement(column,row);
		// An empty cell gets no text.
		if(matchableTile != null){
			matchableTile.showFloatingText("tileRoadExplode");
		}
	}

	@Override
	protected void playCrushSound() {
		SoundPlayer.play("sound.road.tile.crush");
	}
}
