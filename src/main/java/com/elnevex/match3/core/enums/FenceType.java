/*
 * Lists fence pieces, each bound to one side of a cell, an image path and the number of explosions
 * needed to remove it. getFenceType turns a code such as "R2" back into its constant.
 */
package com.elnevex.match3.core.enums;

public enum FenceType {

    /**
     * Tier 0 fences need Integer.MAX_VALUE explosions, while tiers 1 to 4 need as many as their
     * digit; top and bottom share a horizontal image, left and right a vertical one.
     */
    T0("T0", "elements/fenceH0", Direction.top, Integer.MAX_VALUE),
    B0("B0", "elements/fenceH0", Direction.bottom, Integer.MAX_VALUE),
    L0("L0", "elements/fenceV0", Direction.left, Integer.MAX_VALUE),
    R0("R0", "elements/fenceV0", Direction.right, Integer.MAX_VALUE),

    T1("T1", "elements/fenceH1", Direction.top, 1),
    B1("B1", "elements/fenceH1", Direction.bottom, 1),
    L1("L1", "elements/fenceV1", Direction.left, 1),
    R1("R1", "elements/fenceV1", Direction.right, 1),

    T2("T2", "elements/fenceH2", Direction.top, 2),
    B2("B2", "elements/fenceH2", Direction.bottom, 2),
    L2("L2", "elements/fenceV2", Direction.left, 2),
    R2("R2", "elements/fenceV2", Direction.right, 2),

    T3("T3", "elements/fenceH3", Direction.top, 3),
    B3("B3", "elements/fenceH3", Direction.bottom, 3),
    L3("L3", "elements/fenceV3", Direction.left, 3),
    R3("R3", "elements/fenceV3", Direction.right, 3),

    T4("T4", "elements/fenceH4", Direction.top, 4),
    B4("B4", "elements/fenceH4", Direction.bottom, 4),
    L4("L4", "elements/fenceV4", Direction.left, 4),
    R4("R4", "elements/fenceV4", Direction.right, 4);

    public String code;
    public String imageName;
    public Direction direction;
    public int needExplodeTimes;

    private FenceType(String code, String imageName, Direction direction, int needExplodeTimes) {
        this.code = code;
        this.imageName = imageName;
        this.direction = direction;
        this.needExplodeTimes = needExplodeTimes;
    }

    /**
     * Scans all twenty constants and compares codes case-sensitively, so "L3" returns L3, while an
     * unknown code or null returns null.
     */
    public static FenceType getFenceType(String code) {
        for (FenceType fenceType : FenceType.values()) {
            if (fenceType.code.equals(code)) {
                return fenceType;
            }
        }
        return null;
    }
}
