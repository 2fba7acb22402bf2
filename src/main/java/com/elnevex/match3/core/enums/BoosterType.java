/*
 * Lists the boosters, each with a code, image path, display name, description, price and unlocked
 * level, all fixed per constant through the constructor.
 */
package com.elnevex.match3.core.enums;

public enum  BoosterType {

    /**
     * addMoves is the cheapest and earliest at price 300 and level 4; each later constant raises
     * unlockedLevel by 3, up to bomb at 16.
     */
    addMoves("addMoves", "commons/boosterAddMoves","Plus Moves","Gives you 5 extra moves.",300,4),
    removeOne("removeOne", "commons/boosterRemoveOne", "Super Net", "Remove single element.", 300,7),
    horizontal("horizontal", "commons/boosterHorizontal", "Super Tornado", "Remove all element on a row.", 400,10),
    vertical("vertical", "commons/boosterVertical","Super Cannon", "Remove all element on a column.",400,13),
    bomb("bomb", "commons/boosterBomb", "Super Bomb", "Remove elements in 3x3 square.",600,16);

    public String image;
    public String name;
    public String desc;
    public int price;
    public int unlockedLevel;
    public String code;

    BoosterType(String code, String image, String name, String desc, int price, int unlockedLevel) {
        this.code = code;
        this.image = image;
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.unlockedLevel = unlockedLevel;
    }
}
