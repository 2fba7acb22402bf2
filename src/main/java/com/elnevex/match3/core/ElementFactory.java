/*
 * Static lookups that turn element codes and pass-condition types into visuals and text: scene2d
 * images, skeleton actors for roles and baskets, and goal descriptions. They also give asset paths
 * for backgrounds, top bars, target icons and map level markers. Each code lookup is an if-else
 * chain of equals calls on constants, so the first matching branch wins and a null or unknown code
 * falls through to a default. Each path lookup starts from the collectElements asset and overrides
 * it in a switch, so enum values not listed keep that default. No state is kept between calls.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.goodlogic.common.scene2d.ui.actors.SkeletonActor;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.enums.TileType;

/*
 * 生成元素的工厂
 */
public class ElementFactory {

	/**
	 * Several groups take the image name stored on their enum: element types A to F, their match
	 * variants, the pipe pieces and the two dropable barriers. Combine, seed, pass-condition
	 * targets, generator, grid and frozen overlays use fixed asset names instead. Because the
	 * constant sits on the left of equals, a null code throws nothing and yields the blank image
	 * at the end.
	 */
	public static Image createImage(String code){
		if(ElementType.eleA.code.equals(code)){
			return ActorUtils.newImage(ElementType.eleA.imageName);
		}else if(ElementType.eleB.code.equals(code)){
			return ActorUtils.newImage(ElementType.eleB.imageName);
		}else if(ElementType.eleC.code.equals(code)){
			return ActorUtils.newImage(ElementType.eleC.imageName);
		}else if(ElementType.eleD.code.equals(code)){
			return ActorUtils.newImage(ElementType.eleD.imageName);
		}else if(ElementType.eleE.code.equals(code)){
			return ActorUtils.newImage(ElementType.eleE.imageName);
		}else if(ElementType.eleF.code.equals(code)){
			return ActorUtils.newImage(ElementType.eleF.imageName);
		}else if(ElementType.matchA.code.equals(code)){
			return ActorUtils.newImage(ElementType.matchA.imageName);
		}else if(ElementType.matchB.code.equals(code)){
			return ActorUtils.newImage(ElementType.matchB.imageName);
		}else if(ElementType.matchC.code.equals(code)){
			return ActorUtils.newImage(ElementType.matchC.imageName);
		}else if(ElementType.matchD.code.equals(code)){
			return ActorUtils.newImage(ElementType.matchD.imageName);
		}else if(ElementType.matchE.code.equals(code)){
			return ActorUtils.newImage(ElementType.matchE.imageName);
		}else if(ElementType.matchF.code.equals(code)){
			return ActorUtils.newImage(ElementType.matchF.imageName);
		}else if(ElementType.combineTwoA.code.equals(code)){
			return ActorUtils.newImage("elements/eleCombineResultA");
		}else if(ElementType.combineTwoB.code.equals(code)){
			return ActorUtils.newImage("elements/eleCombineResultB");
		}else if(ElementType.combineTwoC.code.equals(code)){
			return ActorUtils.newImage("elements/eleCombineResultC");
		}else if(ElementType.combineTwoD.code.equals(code)){
			return ActorUtils.newImage("elements/eleCombineResultD");
		}else if(ElementType.combineTwoE.code.equals(code)){
			return ActorUtils.newImage("elements/eleCombineResultE");
		}else if(ElementType.combineTwoF.code.equals(code)){
			return ActorUtils.newImage("elements/eleCombineResultF");
		}else if(ElementType.pipeThreeA.code.equals(code)){
			return ActorUtils.newImage(ElementType.pipeThreeA.imageName);
		}else if(ElementType.pipeThreeB.code.equals(code)){
			return ActorUtils.newImage(ElementType.pipeThreeB.imageName);
		}else if(ElementType.pipeThreeC.code.equals(code)){
			return ActorUtils.newImage(ElementType.pipeThreeC.imageName);
		}else if(ElementType.pipeThreeD.code.equals(code)){
			return ActorUtils.newImage(ElementType.pipeThreeD.imageName);
		}else if(ElementType.pipeThreeE.code.equals(code)){
			return ActorUtils.newImage(ElementType.pipeThreeE.imageName);
		}else if(ElementType.pipeThreeF.code.equals(code)){
			return ActorUtils.newImage(ElementType.pipeThreeF.imageName);
		}else if(ElementType.pipeThreeF.code.equals(code)){
			return ActorUtils.newImage(ElementType.pipeThreeF.imageName);
		}else if(ElementType.seed.code.equals(code)){
			return ActorUtils.newImage("elements/imgSeed");
		}else if(PassConditionType.findMaps.type.equals(code)){
			return ActorUtils.newImage("elements/imgMap");
		}else if(PassConditionType.water.type.equals(code)){
			return ActorUtils.newImage("elements/imgWaterTarget");
		}else if(PassConditionType.fightBoss.type.equals(code)){
			return ActorUtils.newImage("elements/imgBoss");
		}else if(PassConditionType.clearTrouble.type.equals(code)){
			return ActorUtils.newImage("elements/imgBad");
		}else if(PassConditionType.takeHome.type.equals(code)){
			return ActorUtils.newImage("elements/imgHome");
		}else if(PassConditionType.pipe.type.equals(code)){
			return ActorUtils.newImage("elements/imgPipe");
		}else if(GenTile.genTileName.equals(code)){
			return ActorUtils.newImage(TileType.tileGen.imageName);
		}else if(GridTile.tileName.equals(code)){
			return ActorUtils.newImage(TileType.tile1.imageName);
		}else if(FrozenElement.frozenKey.equals(code)){
			return ActorUtils.newImage("elements/imgFrozen");
		}else if(FrozenTile.typeFrozenKey.equals(code)){
			return ActorUtils.newImage("elements/imgTypeFrozen");
		}else if(ElementType.dropableBarrier.code.equals(code)){
			return ActorUtils.newImage(ElementType.dropableBarrier.imageName);
		}else if(ElementType.hardDropableBarrier.code.equals(code)){
			return ActorUtils.newImage(ElementType.hardDropableBarrier.imageName);
		}
		
		// Fallback for null and for any code not matched above.
		return ActorUtils.newImage("elements/eleBlank");
	}
	
	@SuppressWarnings("incomplete-switch")
	public static String buildDescription(PassCondition passCondition) {
		PassConditionType conditionType = passCondition.getPassConditionType();
		String description = conditionType.description;

		switch(conditionType){
		case collectElements:
		case findMaps:
			// Here the count is the number of target entries, so a goal with 4 targets renders 4.
			description = description.replace("#", passCondition.getTargets().size() + "");
			break;
		case water:
		case pipe:
			// Needs at least one target, or this throws. The first target's
			// count fills "#".
			description = description.replace("#", passCondition.getTargets().get(0).targetCount + "");
			break;
		}
		return description;
	}

	
	/**
	 * 获取背景图片路径
	 */
	@SuppressWarnings("incomplete-switch")
	public static String getBackgroundPath(PassConditionType condition) {
		// Starts at the collectElements background, so types absent from the switch get it; a null
		// condition throws NullPointerException at the switch.
		String path = "game/gameBg";
		switch (condition) {
		case collectElements:
			path = "game/gameBg";
			break;
		case clearTrouble:
			path = "game/gameBg2";
			break;
		case takeHome:
			path = "game/gameBg3";
			break;
		case findMaps:
			path = "game/gameBg4";
			break;
		// fightBoss and defeatBoss share the fifth background.
		case fightBoss:
			path = "game/gameBg5";
			break;
		case defeatBoss:
			path = "game/gameBg5";
			break;
		case water:
			path = "game/gameBg6";
			break;
		case pipe:
			path = "game/gameBg7";
			break;
		}
		return path;
	}

	/**
	 * 根据符号类型创建角色
	 */
	public static SkeletonActor createRole(String code) {
		// The element and match variants of one letter share a role skeleton, so eleA and matchA
		// both give roleA. All six combine codes share roleCombine. Every other code, known or
		// unknown, ends up with roleCommon.
		if(ElementType.eleA.code.equals(code)){
			return new SkeletonActor("roleA");
		}else if(ElementType.eleB.code.equals(code)){
			return new SkeletonActor("roleB");
		}else if(ElementType.eleC.code.equals(code)){
			return new SkeletonActor("roleC");
		}else if(ElementType.eleD.code.equals(code)){
			return new SkeletonActor("roleD");
		}else if(ElementType.eleE.code.equals(code)){
			return new SkeletonActor("roleE");
		}else if(ElementType.eleF.code.equals(code)){
			return new SkeletonActor("roleF");
		}else if(ElementType.matchA.code.equals(code)){
			return new SkeletonActor("roleA");
		}else if(ElementType.matchB.code.equals(code)){
			return new SkeletonActor("roleB");
		}else if(ElementType.matchC.code.equals(code)){
			return new SkeletonActor("roleC");
		}else if(ElementType.matchD.code.equals(code)){
			return new SkeletonActor("roleD");
		}else if(ElementType.matchE.code.equals(code)){
			return new SkeletonActor("roleE");
		}else if(ElementType.matchF.code.equals(code)){
			return new SkeletonActor("roleF");
		}else if(ElementType.combineTwoA.code.equals(code)){
			return new SkeletonActor("roleCombine");
		}else if(ElementType.combineTwoB.code.equals(code)){
			return new SkeletonActor("roleCombine");
		}else if(ElementType.combineTwoC.code.equals(code)){
			return new SkeletonActor("roleCombine");
		}else if(ElementType.combineTwoD.code.equals(code)){
			return new SkeletonActor("roleCombine");
		}else if(ElementType.combineTwoE.code.equals(code)){
			return new SkeletonActor("roleCombine");
		}else if(ElementType.combineTwoF.code.equals(code)){
			return new SkeletonActor("roleCombine");
		}else if(ElementType.seed.code.equals(code)){
			return new SkeletonActor("roleCommon");
		}else if(PassConditionType.pipe.type.equals(code)){
			return new SkeletonActor("roleCommon");
		}else if(PassConditionType.findMaps.type.equals(code)){
			return new SkeletonActor("roleCommon");
		}else if(PassConditionType.fightBoss.type.equals(code)){
			return new SkeletonActor("roleCommon");
		}else if(PassConditionType.clearTrouble.type.equals(code)){
			return new SkeletonActor("roleCommon");
		}else if(GenTile.genTileName.equals(code)){
			return new SkeletonActor("roleCommon");
		}else if(GridTile.tileName.equals(code)){
			return new SkeletonActor("roleCommon");
		}else if("barrier".equals(code)){
			return new SkeletonActor("roleCommon");
		}else if("typeBarrier".equals(code)){
			return new SkeletonActor("roleCommon");
		}else if(FrozenElement.frozenKey.equals(code)){
			return new SkeletonActor("roleCommon");
		}else if(ElementType.dropableBarrier.code.equals(code)){
			return new SkeletonActor("roleCommon");
		}else if(ElementType.hardDropableBarrier.code.equals(code)){
			return new SkeletonActor("roleCommon");
		}
		return new SkeletonActor("roleCommon");
	}

	/**
	 * 获取游戏顶部图片路径
	 */
	@SuppressWarnings("incomplete-switch")
	public static String getTopPath(PassConditionType condition) {
		// Same shape as getBackgroundPath: the default is gameTop and both boss types share the
		// fifth image.
		String path = "game/gameTop";
		switch (condition) {
		case collectElements:
			path = "game/gameTop";
			break;
		case clearTrouble:
			path = "game/gameTop2";
			break;
		case takeHome:
			path = "game/gameTop3";
			break;
		case findMaps:
			path = "game/gameTop4";
			break;
		case fightBoss:
			path = "game/gameTop5";
			break;
		case defeatBoss:
			path = "game/gameTop5";
			break;
		case water:
			path = "game/gameTop6";
			break;
		case pipe:
			path = "game/gameTop7";
			break;
		}
		return path;
	}

	/**
	 * 获取目标图片路径
	 */
	@SuppressWarnings("incomplete-switch")
	public static String getTargetImagePath(PassConditionType condition) {
		// Unlisted types keep the default targetImage, and the two boss types share targetImage5.
		String path = "commons/targetImage";
		switch (condition) {
		case collectElements:
			path = "commons/targetImage";
			break;
		case clearTrouble:
			path = "commons/targetImage2";
			break;
		case takeHome:
			path = "commons/targetImage3";
			break;
		case findMaps:
			path = "commons/targetImage4";
			break;
		case fightBoss:
			path = "commons/targetImage5";
			break;
		case defeatBoss:
			path = "commons/targetImage5";
			break;
		case water:
			path = "commons/targetImage6";
			break;
		case pipe:
			path = "commons/targetImage7";
			break;
		}
		return path;
	}

	/**
	 * 获取符号名称
	 */
	public static String getCodeName(String code) {
		// Only obstacle and special codes have names here. Plain, match and combine element codes
		// return null, as do unknown or null codes, so the result can be null.
		String name = null;
		if(ElementType.seed.code.equals(code)){
			name =  "seed";
		}else if(PassConditionType.pipe.type.equals(code)){
			name =  "pipe";
		}else if(GenTile.genTileName.equals(code)){
			name =  "genTile";
		}else if(GridTile.tileName.equals(code)){
			// GridTile and FrozenElement codes both report "frozen".
			name =  "frozen";
		}else if("barrier".equals(code)){
			name =  "barrier";
		}else if("typeBarrier".equals(code)){
			name =  "typeBarrier";
		}else if(FrozenElement.frozenKey.equals(code)){
			name =  "frozen";
		}else if(FrozenTile.typeFrozenKey.equals(code)){
			name =  "typeFrozen";
		}else if(ElementType.dropableBarrier.code.equals(code)){
			name =  "dropableBarrier";
		}else if(ElementType.hardDropableBarrier.code.equals(code)){
			name =  "hardDropableBarrier";
		}
		return name;
	}

	/**
	 * 根据符号类型创建篮子
	 */
	public static SkeletonActor createBasket(String code) {
		// The basket skeleton is built first with its default skin, and codes with no branch keep
		// that skin. Matched codes switch to a skin named after their letter, with a 2 suffix for
		// match variants, so matchC gives C2.
		SkeletonActor basket  = new SkeletonActor("roleBasket");
			
		if(ElementType.eleA.code.equals(code)){
			basket.setSkin("A");
		}else if(ElementType.eleB.code.equals(code)){
			basket.setSkin("B");
		}else if(ElementType.eleC.code.equals(code)){
			basket.setSkin("C");
		}else if(ElementType.eleD.code.equals(code)){
			basket.setSkin("D");
		}else if(ElementType.eleE.code.equals(code)){
			basket.setSkin("E");
		}else if(ElementType.eleF.code.equals(code)){
			basket.setSkin("F");
		}else if(ElementType.matchA.code.equals(code)){
			basket.setSkin("A2");
		}else if(ElementType.matchB.code.equals(code)){
			basket.setSkin("B2");
		}else if(ElementType.matchC.code.equals(code)){
			basket.setSkin("C2");
		}else if(ElementType.matchD.code.equals(code)){
			basket.setSkin("D2");
		}else if(ElementType.matchE.code.equals(code)){
			basket.setSkin("E2");
		}else if(ElementType.matchF.code.equals(code)){
			basket.setSkin("F2");
		}else if(ElementType.seed.code.equals(code)){
			basket.setSkin("seed");
		}else if(ElementType.dropableBarrier.code.equals(code)){
			basket.setSkin("dropableBarrier");
		}else if(ElementType.hardDropableBarrier.code.equals(code)){
			basket.setSkin("hardDropableBarrier");
		}else if(PassConditionType.pipe.type.equals(code)){
			basket.setSkin("pipe");
		}else if(GenTile.genTileName.equals(code)){
			basket.setSkin("genTile");
		}else if( GridTile.tileName.equals(code)){
			basket.setSkin("frozen");
		}else if(FrozenElement.frozenKey.equals(code)){
			basket.setSkin("frozen");
		}else if(FrozenTile.typeFrozenKey.equals(code)){
			basket.setSkin("typeFrozen");
		}else if("typeBarrier".equals(code)){
			basket.setSkin("typeBarrier");
		}else if(ElementType.combineTwoA.code.equals(code)
			|| ElementType.combineTwoB.code.equals(code)
			|| ElementType.combineTwoC.code.equals(code)
			|| ElementType.combineTwoD.code.equals(code)
			|| ElementType.combineTwoE.code.equals(code)
			|| ElementType.combineTwoF.code.equals(code)	){
			// Combine codes get no basket and the caller receives null, so the result of this
			// method needs a null check.
			basket = null;
		}
		return basket;
	}

	/**
	 * 获取地图上当前关卡的图片路径
	 */
	@SuppressWarnings("incomplete-switch")
	public static String getStateCurrentPath(PassConditionType condition) {
		// Marker for the current level on the map; unlisted types keep stateCurrent1 and both boss
		// types use stateCurrent5.
		String path = "map/stateCurrent1";
		switch (condition) {
		case collectElements:
			path = "map/stateCurrent1";
			break;
		case clearTrouble:
			path = "map/stateCurrent2";
			break;
		case takeHome:
			path = "map/stateCurrent3";
			break;
		case findMaps:
			path = "map/stateCurrent4";
			break;
		case fightBoss:
			path = "map/stateCurrent5";
			break;
		case defeatBoss:
			path = "map/stateCurrent5";
			break;
		case water:
			path = "map/stateCurrent6";
			break;
		case pipe:
			path = "map/stateCurrent7";
			break;
		}
		return path;
	}

	/**
	 * 获取地图上未解锁关卡的图片路径
	 */
	@SuppressWarnings("incomplete-switch")
	public static String getStateLockPath(PassConditionType condition) {
		// Locked-level marker with the same numbering as getStateCurrentPath, defaulting to
		// stateLock1.
		String path = "map/stateLock1";
		switch (condition) {
		case collectElements:
			path = "map/stateLock1";
			break;
		case clearTrouble:
			path = "map/stateLock2";
			break;
		case takeHome:
			path = "map/stateLock3";
			break;
		case findMaps:
			path = "map/stateLock4";
			break;
		case fightBoss:
			path = "map/stateLock5";
			break;
		case defeatBoss:
			path = "map/stateLock5";
			break;
		case water:
			path = "map/stateLock6";
			break;
		case pipe:
			path = "map/stateLock7";
			break;
		}
		return path;
	}
	
	
}
