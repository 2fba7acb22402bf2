/*
 * Lays out a horizontal row of the ad icons returned for iconCount, each a clickable AdImageActor
 * that opens its game's download URL. The bar places item i at x = i * itemSpacing and sizes
 * itself to span from the first item's left edge to the last item's right edge. Each item hides
 * itself until its image has loaded.
 */
package com.elnevex.match3.core.promo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.entity.AdGame;
import com.goodlogic.common.scene2d.ui.actors.AdImageActor;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.AdGameUtil;
import com.goodlogic.common.utils.SoundPlayer;

import java.util.List;

public class IconAdBar extends Group {
	/**
	 * Both statics are read only in the constructor, so changing them affects only bars created
	 * afterwards.
	 */
	public static float itemSpacing = 170f;//item 的间距
	public static int iconCount = 3;//显示多少個

	public IconAdBar(){
		List<AdGame> list = AdGameUtil.getIconAdGameList(iconCount);
		// A null or empty list leaves the bar with no children and its default zero size.
		if (list != null && list.size() > 0){
			IconAdItem firstItem = null;
			for (int i = 0; i < list.size(); i++) {
				AdGame adGame = list.get(i);
				IconAdItem iconAdItem = new IconAdItem(adGame);
				iconAdItem.setPosition(i*itemSpacing, 0);
				this.addActor(iconAdItem);
				if (i == 0){
					firstItem = iconAdItem;
				}
			}

			//设置尺寸
			this.setSize(itemSpacing * (list.size()-1) + firstItem.getWidth(),firstItem.getHeight());
		}
	}
	
	
	public static class IconAdItem extends Group{
		
		/**
		 * Every item takes this fixed size; the ad entry's own width and height are not used here.
		 */
		public static float defaultWidth = 150;
		public static float defaultHeight = 150;
		
		AdGame adGame;
		AdImageActor imageActor ;
		
		public IconAdItem(AdGame adGame){
			this.adGame = adGame;
			init();
		}
		
		private void init(){
			float width = defaultWidth;
			float height = defaultHeight;
			
			Image image = ActorUtils.createPlaceholder((int)width,(int) height);
			setSize(width, height);
			
			imageActor = new AdImageActor(adGame.getImageName(), adGame.getImageUrl(), image.getDrawable());
			imageActor.setSize(width,  height);
			// Centres the image in the item; since both are the same size, this places it at 0, 0.
			imageActor.setPosition(getWidth() / 2 - imageActor.getWidth() / 2,
					getHeight() / 2 - imageActor.getHeight() / 2);
			addActor(imageActor);

			// The listener is on the whole item, so a click anywhere inside it opens the download
			// URL.
			addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					try {
						SoundPlayer.play("sound.button.click");
						Gdx.net.openURI(adGame.getDownloadUrl());
					} catch (Exception e) {
					}
					super.clicked(event, x, y);
				}
			});
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// Checked every frame, so each icon appears on its own as soon as its image has
			// loaded, even if the others have not.
			if(imageActor != null && imageActor.isLoaded()){
				this.setVisible(true);
			}else{
				this.setVisible(false);
			}
		}
	}
}
