/*
 * Tile kinds with a code, image path and needExplodeTimes count; tile2 needs 2, while tile1 and
 * tileGen need 1.
 */
package com.elnevex.match3.core.enums;

public enum TileType {
    tile1("tile1", "elements/tile1", 1),
    tile2("tile2", "elements/tile2", 2),
    tileGen("tileGen", "elements/genTile", 1);
    
    public String code;
    public String imageName;
    public int needExplodeTimes;

    TileType(String code, String imageName, int needExplodeTimes) {
        this.code = code;
        this.imageName = imageName;
        this.needExplodeTimes = needExplodeTimes;
    }

}
