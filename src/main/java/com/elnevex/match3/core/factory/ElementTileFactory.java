/*
 * Turns one level spec string into a ready tile, or null for an empty cell. createTileFromSpec
 * takes the part of the spec before the first '|' and hands it to pickElementType, which maps it
 * straight to an ElementType or, for the random codes, makes a weighted draw from the level's
 * chance tables through filterChancesByKeys and pickWeightedType. The whole spec is also searched
 * for magic, lock, frozen, type-frozen and switch codes. createTile maps the chosen type to its
 * Tile subclass or a pooled instance. The matching decoration factories are then applied, onSwap
 * runs, and a touch listener tied to board.boardModel.dirty is added last.
 */
package com.elnevex.match3.core.factory;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.elements.BadBarrier;
import com.elnevex.match3.core.elements.BadElement;
import com.elnevex.match3.core.elements.Barrier;
import com.elnevex.match3.core.elements.BlankElement;
import com.elnevex.match3.core.elements.ComboExplosive;
import com.elnevex.match3.core.elements.Devourer;
import com.elnevex.match3.core.elements.DropBarrier;
import com.elnevex.match3.core.elements.Divider;
import com.elnevex.match3.core.elements.Explosive;
import com.elnevex.match3.core.elements.FillerElement;
import com.elnevex.match3.core.elements.HardDropableBarrier;
import com.elnevex.match3.core.elements.MatchTile;
import com.elnevex.match3.core.elements.MysteryBox;
import com.elnevex.match3.core.elements.Pipe;
import com.elnevex.match3.core.elements.PushElement;
import com.elnevex.match3.core.elements.RandomElement;
import com.elnevex.match3.core.elements.Seed;
import com.elnevex.match3.core.elements.TileGenerator;
import com.elnevex.match3.core.elements.TransportElement;
import com.elnevex.match3.core.elements.TypeBarrier;
import com.elnevex.match3.core.elements.Water;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.FrozenType;
import com.elnevex.match3.core.enums.LockType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.enums.SwitchType;
import com.elnevex.match3.core.enums.TypeFrozenType;
import com.elnevex.match3.core.utils.ElementPools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementTileFactory {

    /**
     * Checks the spec code against each random code in turn. Each random branch builds a fixed
     * list of candidate codes, cuts the chance table down to those keys and draws one by weight.
     * randomAll, randomCombine and randomPeanut read elementChance, while randomPipe and
     * randomTypeBarrier read otherElementChance.
     */
    public static ElementType pickElementType(String elementType, Map<String,Integer> elementChance,Map<String,Integer> basicElementChance,Map<String,Integer> otherElementChance) {
        ElementType type = null;

        //随机生成基础元素
        if(ElementType.randomAll.code.equals(elementType)) {
            // No filtering is done here, so any key in elementChance with a positive weight can be
            // drawn.
            type = pickWeightedType(elementChance);
        } else if (ElementType.randomCombine.code.equals(elementType)) {
            List<String> combineTypeList = new ArrayList<>();
            combineTypeList.add(ElementType.combineA.code);
            combineTypeList.add(ElementType.combineB.code);
            combineTypeList.add(ElementType.combineC.code);
            combineTypeList.add(ElementType.combineD.code);
            combineTypeList.add(ElementType.combineE.code);
            combineTypeList.add(ElementType.combineF.code);
            combineTypeList.add(ElementType.combineTwoA.code);
            combineTypeList.add(ElementType.combineTwoB.code);
            combineTypeList.add(ElementType.combineTwoC.code);
            combineTypeList.add(ElementType.combineTwoD.code);
            combineTypeList.add(ElementType.combineTwoE.code);
            combineTypeList.add(ElementType.combineTwoF.code);
            // Only the twelve combine codes that have an entry in elementChance are kept; if none
            // have one, the map is empty and pickWeightedType throws instead of returning.
            Map<String, Integer> finalElementChance = filterChancesByKeys(elementChance, combineTypeList);
            type = pickWeightedType(finalElementChance);
        } else if (ElementType.randomPeanut.code.equals(elementType)) {
            List<String> matchTypeList = new ArrayList<>();
            matchTypeList.add(ElementType.matchA.code);
            matchTypeList.add(ElementType.matchB.code);
            matchTypeList.add(ElementType.matchC.code);
            matchTypeList.add(ElementType.matchD.code);
            matchTypeList.add(ElementType.matchE.code);
            matchTypeList.add(ElementType.matchF.code);
            Map<String, Integer> finalElementChance = filterChancesByKeys(elementChance, matchTypeList);
            type = pickWeightedType(finalElementChance);
        } else if (ElementType.randomPipe.code.equals(elementType)) {
            List<String> pipesTypeList = new ArrayList<>();
            pipesTypeList.add(ElementType.pipeOneA.code);
            pipesTypeList.add(ElementType.pipeOneB.code);
            pipesTypeList.add(ElementType.pipeOneC.code);
            pipesTypeList.add(ElementType.pipeOneD.code);
            pipesTypeList.add(ElementType.pipeOneE.code);
            pipesTypeList.add(ElementType.pipeOneF.code);
            pipesTypeList.add(ElementType.pipeTwoA.code);
            pipesTypeList.add(ElementType.pipeTwoB.code);
            pipesTypeList.add(ElementType.pipeTwoC.code);
            pipesTypeList.add(ElementType.pipeTwoD.code);
            pipesTypeList.add(ElementType.pipeTwoE.code);
            pipesTypeList.add(ElementType.pipeTwoF.code);
            pipesTypeList.add(ElementType.pipeThreeA.code);
            pipesTypeList.add(ElementType.pipeThreeB.code);
            pipesTypeList.add(ElementType.pipeThreeC.code);
            pipesTypeList.add(ElementType.pipeThreeD.code);
            pipesTypeList.add(ElementType.pipeThreeE.code);
            pipesTypeList.add(ElementType.pipeThreeF.code);
            // Unlike the combine and match branches, pipe weights come from otherElementChance.
            Map<String, Integer> finalElementChance = filterChancesByKeys(otherElementChance, pipesTypeList);
            type = pickWeightedType(finalElementChance);
        } else if (ElementType.randomTypeBarrier.code.equals(elementType)) {
            List<String> typeBarrierTypeList = new ArrayList<>();
            typeBarrierTypeList.add(ElementType.barrierA.code);
            typeBarrierTypeList.add(ElementType.barrierB.code);
            typeBarrierTypeList.add(ElementType.barrierC.code);
            typeBarrierTypeList.add(ElementType.barrierD.code);
            typeBarrierTypeList.add(ElementType.barrierE.code);
            typeBarrierTypeList.add(ElementType.barrierF.code);
            Map<String, Integer> finalElementChance = filterChancesByKeys(otherElementChance, typeBarrierTypeList);
            type = pickWeightedType(finalElementChance);
        } else if (ElementType.spaceHolder.code.equals(elementType)) {
            // createTileFromSpec reads this null as an empty cell and returns null without
            // building anything.
            type = null;
        } else {
            type = ElementType.getElementType(elementType);
        }
        return type;
    }


    /**
     * pos receives the column and col receives the row from createTileFromSpec. elementType must
     * be non-null, because a switch on a null enum throws NullPointerException.
     */
    private static Tile createTile(int pos,int col, ElementType elementType, GameBoard board) {
        Tile tile;
        switch (elementType) {

            case matchA:
            case matchB:
            case matchC:
            case matchD:
            case matchE:
            case matchF:
                tile = new MatchTile(pos, col, elementType, board);
                break;

            case combineA:
            case combineB:
            case combineC:
            case combineD:
            case combineE:
            case combineF:
                tile = new ComboExplosive(pos, col, elementType, board);
                break;

            case combineTwoA:
            case combineTwoB:
            case combineTwoC:
            case combineTwoD:
            case combineTwoE:
            case combineTwoF:
                tile = new Explosive(pos, col, elementType, board);
                break;

            case pipeOneA:
            case pipeOneB:
            case pipeOneC:
            case pipeOneD:
            case pipeOneE:
            case pipeOneF:
                // pipeOne codes pass 3, pipeTwo codes pass 2 and pipeThree codes pass 1 as the
                // last Pipe argument.
                tile = new Pipe(pos, col, elementType, board, 3);
                break;

            case pipeTwoA:
            case pipeTwoB:
            case pipeTwoC:
            case pipeTwoD:
            case pipeTwoE:
            case pipeTwoF:
                tile = new Pipe(pos, col, elementType, board, 2);
                break;

            case pipeThreeA:
            case pipeThreeB:
            case pipeThreeC:
            case pipeThreeD:
            case pipeThreeE:
            case pipeThreeF:
                tile = new Pipe(pos, col, elementType, board, 1);
                break;

            case barrierA:
            case barrierB:
            case barrierC:
            case barrierD:
            case barrierE:
            case barrierF:
                tile = new TypeBarrier(pos, col, elementType, board);
                break;

            case barrier:
            case barrierTwo:
            case barrierThree:
            case barrierFour:
                tile = new Barrier(pos, col, elementType, board);
                break;
            case dropableBarrier:
                tile = new DropBarrier(pos, col, elementType, board);
                break;
            case hardDropableBarrier:
                tile = new HardDropableBarrier(pos, col, elementType, board);
                break;

            case devourer:
            case devourerTwo:
                tile = new Devourer(pos, col, elementType, board);
                break;

            case bad:
                tile = new BadBarrier(pos, col, elementType, board);
                break;

            case badBarrier:
                tile = new BadElement(pos, col, elementType, board);
                break;

            case chick:
                tile = new TransportElement(pos, col, elementType, board);
                break;

            case chickHome:
                tile = new PushElement(pos, col, elementType, board);
                break;

            case seed:
                tile = new Seed(pos, col, elementType, board);
                break;

            case box:
                tile = new MysteryBox(pos, col, elementType, board);
                break;

            case generator:
                tile = new Divider(pos, col, elementType, board);
                break;

            case dEle:
                tile = new RandomElement(pos, col, elementType, board);
                break;

            case tileGenerator:
                tile = new TileGenerator(pos, col, elementType, board);
                break;


            case waterTarget:
                tile = new Water(pos, col, elementType, board);
                break;

            case blank:
                tile = new BlankElement(pos, col, elementType, board);
                break;

            case dropableBlank:
                tile = new FillerElement(pos, col, elementType, board);

                break;
            // Types without a case here come from ElementPools. The pooled tile is obtained by
            // type alone, so its board and grid position are set here before it is returned.
            default:
                tile = ElementPools.obtain(elementType);
                tile.setBoard(board);
                tile.setGridPosition(pos, col);
                break;
        }
        return tile;
    }


    /**
     *
     * @param params {column,row,elementType,board}
     */
    public static Tile createTileFromSpec(Object ... params) {
        // Params are positional and cast unchecked: column and row as Integer, then the spec string,
        // then the board. The board's levelData supplies the chance tables. Returns null when
        // the spec resolves to spaceHolder.
        int column = (int) params[0];
        int row = (int) params[1];
        String elementType = (String) params[2];
        GameBoard board = (GameBoard) params[3];
        // All three tables are read before the spec is examined, even for a plain code, so
        // board.boardModel.levelData must already be set.
        Map<String,Integer> elementModeTypeChance = board.boardModel.levelData.getElementChance();
        Map<String,Integer> basicTypeChance = board.boardModel.levelData.getBasicElementChance();
        Map<String,Integer> otherTypeChance = board.boardModel.levelData.getOtherElementChance();

        // Only the base code loses its modifiers. The find calls below search the full
        // elementType, base part included.
        String tileType = stripModifiers(elementType);
        MagicType magicType = findMagicType(elementType);
        LockType lockType = findLockType(elementType);
        FrozenType frozenType = findFrozenType(elementType);
        TypeFrozenType typeFrozenType = findTypeFrozenType(elementType);
        SwitchType switchType = findSwitchType(elementType);

        // For example, a spec equal to the randomPeanut code draws one of matchA to matchF by
        // weight from elementChance, while a plain code maps straight to its type.
        ElementType pickedType = pickElementType(tileType,elementModeTypeChance,basicTypeChance,otherTypeChance);


        Tile tile = null;
        //空位返回null
        if (pickedType != null) {
            //新建
            tile = createTile(column, row, pickedType, board);
            if (tile != null) {
                // The renderer is created before any decoration is set and before onSwap runs.
                tile.createRenderer();

                // Each finder returns at most one constant, so a tile gets at most one decoration
                // of each kind, but it can get several kinds at once.
                if (magicType != null) {
                    tile.setMagic(MagicFactory.createMagic(magicType));
                }
                if (lockType != null) {
                    tile.setObstacle(LockFactory.createLock(lockType));
                }
                if (frozenType != null) {
                    tile.setOverlay(FrozenFactory.createFrozen(frozenType));
                }
                if (typeFrozenType != null) {
                    tile.setJelly(TypeFrozenFactory.createTypeFrozen(typeFrozenType));
                }
                if (switchType != null) {
                    tile.setLock(SwitchFactory.createSwitch(switchType));
                }
                tile.onSwap();
                // The listener reads board.boardModel.dirty when each event arrives, not now, so
                // later changes to that flag take effect.
                addInputListener(tile, board);
            }
        }
        return tile;
    }

    /**
     * For example, "X|Y|Z" returns "X", and a string without '|' is returned whole. A null input
     * throws.
     */
    private static String stripModifiers(String input) {
        int idx = input.indexOf("|");
        return (idx >= 0) ? input.substring(0, idx) : input;
    }

    /**
     * Picks a key with probability weight / total of positive weights. For example, {b:3, a:2,
     * c:0} drops c, sorts the keys to [a,b] with running sums [2,5] and total 5; a pick of 0–1
     * gives a and 2–4 gives b. A null weight throws on unboxing. With no positive weight the call
     * throws instead of returning.
     */
    public static ElementType pickWeightedType(Map<String,Integer> chance) {
        // Accumulate weights
        List<String> orderedKeys = new ArrayList<>();
        int totalRate = 0;
        Map<String, Integer> rates = new HashMap<>();
        for (String key : chance.keySet()) {
            Integer weight = chance.get(key);
            if (weight > 0) {
                totalRate += weight;
                rates.put(key, weight);
                orderedKeys.add(key);
            }
        }
        // Sort keys
        Collections.sort(orderedKeys);
        // Compute acc weights
        int[] accWeights = new int[orderedKeys.size()];
        for (int i = 0; i < orderedKeys.size(); i++) {
            String key = orderedKeys.get(i);
            if (i == 0) {
                accWeights[i] = rates.get(key);
            } else {
                accWeights[i] = rates.get(key) + accWeights[i-1];
            }
        }

        // Pick one
        int pick = MathUtils.random(0, totalRate - 1);
        int typeIndex = 0;
        // The first index whose running sum is greater than pick wins, which gives each key a
        // share of picks equal to its weight.
        for (int i = 0; i < orderedKeys.size(); i++) {
            if (pick < accWeights[i]) {
                typeIndex = i;
                break;
            }
        }
        return ElementType.getElementType(orderedKeys.get(typeIndex));
    }


    /**
     * Returns the first MagicType, in declaration order, whose code occurs anywhere in the spec.
     * If one code contains another, the constant declared earlier wins.
     */
    private static MagicType findMagicType(String input) {
        for (MagicType m : MagicType.values()) {
            if (input.contains(m.code)) return m;
        }
        return null;
    }
    /**
     * Same rule as findMagicType: the first LockType in declaration order whose code is a
     * substring of the spec, or null.
     */
    private static LockType findLockType(String input) {
        for (LockType lockType : LockType.values()) {
            if (input.contains(lockType.code)) {
                return lockType;
            }
        }
        return null;
    }

    /**
     * 寻找“冰块”
     */
    private static FrozenType findFrozenType(String input) {
        // Substring match over the whole spec, in FrozenType declaration order, with the first hit
        // returned.
        for (FrozenType frozenType : FrozenType.values()) {
            if (input.contains(frozenType.code)) {
                return frozenType;
            }
        }
        return null;
    }

    /**
     * 寻找“类型冰块”
     */
    private static TypeFrozenType findTypeFrozenType(String input) {
        for (TypeFrozenType frozenType : TypeFrozenType.values()) {
            if (input.contains(frozenType.code)) {
                return frozenType;
            }
        }
        return null;
    }

    /**
     * 寻找“开关”
     */
    private static SwitchType findSwitchType(String input) {
        for (SwitchType switchType : SwitchType.values()) {
            if (input.contains(switchType.code)) {
                return switchType;
            }
        }
        return null;
    }

    /**
     * Keeps only target keys that have a non-null weight in the source, and leaves the source map
     * unchanged. For example, source {k1:5, k2:0, k9:7} with targets [k1,k2,k3] gives {k1:5,
     * k2:0}. pickWeightedType then skips k2.
     */
    private static Map<String, Integer> filterChancesByKeys(Map<String, Integer> sourceChance, List<String> targetKeys) {
        Map<String, Integer> filteredChance = new HashMap<>();
        for (String key : targetKeys) {
            if (sourceChance.get(key) != null) {
                filteredChance.put(key, sourceChance.get(key));
            }
        }
        return filteredChance;
    }

    /**
     * Each tile gets its own listener that captures that tile and board. Only touchDown and enter
     * check the dirty flag.
     */
    private static void addInputListener(final Tile tile,final GameBoard board){
        tile.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false means scene2d sends this listener no touchUp for the pointer.
                // This keeps onTouchDown and onTouchUp paired.
                if(!board.boardModel.dirty){
                    return false;
                }
                tile.onTouchDown();
                return true;
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // Non-striped tiles, or a false dirty flag, ignore the event, and then super.enter
                // is not called either.
                if (tile.isStriped() && board.boardModel.dirty) {
                    tile.onTouchEnter();
                    super.enter(event, x, y, pointer, fromActor);
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                // Runs on every exit, without checking dirty.
                tile.onTouchExit();
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                tile.onTouchUp();
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }
}
