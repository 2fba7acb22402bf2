/*
 * Pairs each of six tile kinds with a code, an image path and the ElementType it matches.
 * getTypeTileType maps a code string back to its constant.
 */
package com.elnevex.match3.core.enums;

public enum TypeTileType {
    tileA("tileA", "elements/tileA", ElementType.eleA),
    tileB("tileB", "elements/tileB", ElementType.eleB),
    tileC("tileC", "elements/tileC", ElementType.eleC),
    tileD("tileD", "elements/tileD", ElementType.eleD),
    tileE("tileE", "elements/tileE", ElementType.eleE),
    tileF("tileF", "elements/tileF", ElementType.eleF);

    public String code;
    public String imageName;
    /**
     * The element kind this tile corresponds to; for example, tileC links to ElementType.eleC.
     */
    public ElementType matchType;

    private TypeTileType(String code, String imageName, ElementType matchType) {
        this.code = code;
        this.imageName = imageName;
        this.matchType = matchType;
    }

    /**
     * Returns null for an unknown or null code, so callers must check the result before using it.
     */
    public static TypeTileType getTypeTileType(String code) {
        for (TypeTileType typeTileType : TypeTileType.values()) {
            if (typeTileType.code.equals(code)) {
                return typeTileType;
            }
        }
        return null;
    }
}
