/*
 * Six map constants whose code equals their name, each with a matching image path.
 */
package com.elnevex.match3.core.enums;

public enum UnderObjectType {
    map1("map1", "elements/map1"),
    map2("map2", "elements/map2"),
    map3("map3", "elements/map3"),
    map4("map4", "elements/map4"),
    map5("map5", "elements/map5"),
    map6("map6", "elements/map6");
    
    public String code;
    public String imageName;

    UnderObjectType(String code, String imageName) {
        this.code = code;
        this.imageName = imageName;
    }
    
    /**
     * Returns the first exact code match in declaration order, else null, which includes a null
     * code; for example "map3" gives map3 and "map7" gives null.
     */
    public static UnderObjectType getUnderObjectType(String code) {
        for (UnderObjectType target : UnderObjectType.values()) {
            if (target.code.equals(code)) {
                return target;
            }
        }
        
        return null;
    }
}
