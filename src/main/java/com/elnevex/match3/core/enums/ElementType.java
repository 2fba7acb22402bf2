/*
 * Maps each board element to a short string code and an image path, and getElementType turns a
 * code back into its constant. In each group of six, the letters A to F share a suffix: none for
 * the first group, then 2 to 8. Many constants share the blank image path.
 */
package com.elnevex.match3.core.enums;

public enum ElementType {
    /**
     * Every code in this enum is distinct, so the first match getElementType finds is the only
     * one.
     */
    eleA("A", "elements/eleA"),
    eleB("B", "elements/eleB"),
    eleC("C", "elements/eleC"),
    eleD("D", "elements/eleD"),
    eleE("E", "elements/eleE"),
    eleF("F", "elements/eleF"),

    matchA("A2", "elements/eleMatchA"),
    matchB("B2", "elements/eleMatchB"),
    matchC("C2", "elements/eleMatchC"),
    matchD("D2", "elements/eleMatchD"),
    matchE("E2", "elements/eleMatchE"),
    matchF("F2", "elements/eleMatchF"),

    pipeOneA("A3", "elements/eleBlank"),
    pipeOneB("B3", "elements/eleBlank"),
    pipeOneC("C3", "elements/eleBlank"),
    pipeOneD("D3", "elements/eleBlank"),
    pipeOneE("E3", "elements/eleBlank"),
    pipeOneF("F3", "elements/eleBlank"),

    pipeTwoA("A4", "elements/eleBlank"),
    pipeTwoB("B4", "elements/eleBlank"),
    pipeTwoC("C4", "elements/eleBlank"),
    pipeTwoD("D4", "elements/eleBlank"),
    pipeTwoE("E4", "elements/eleBlank"),
    pipeTwoF("F4", "elements/eleBlank"),

    pipeThreeA("A5", "elements/eleBlank"),
    pipeThreeB("B5", "elements/eleBlank"),
    pipeThreeC("C5", "elements/eleBlank"),
    pipeThreeD("D5", "elements/eleBlank"),
    pipeThreeE("E5", "elements/eleBlank"),
    pipeThreeF("F5", "elements/eleBlank"),

    combineA("A6", "elements/eleBlank"),
    combineB("B6", "elements/eleBlank"),
    combineC("C6", "elements/eleBlank"),
    combineD("D6", "elements/eleBlank"),
    combineE("E6", "elements/eleBlank"),
    combineF("F6", "elements/eleBlank"),

    combineTwoA("A7", "elements/eleBlank"),
    combineTwoB("B7", "elements/eleBlank"),
    combineTwoC("C7", "elements/eleBlank"),
    combineTwoD("D7", "elements/eleBlank"),
    combineTwoE("E7", "elements/eleBlank"),
    combineTwoF("F7", "elements/eleBlank"),

    barrierA("A8", "elements/eleBarrierA"),
    barrierB("B8", "elements/eleBarrierB"),
    barrierC("C8", "elements/eleBarrierC"),
    barrierD("D8", "elements/eleBarrierD"),
    barrierE("E8", "elements/eleBarrierE"),
    barrierF("F8", "elements/eleBarrierF"),

    /**
     * From here single constants use the letters G to V or the symbols #, ^, * and @; the @ codes
     * share a prefix and differ by suffix, so exact matching keeps them apart.
     */
    barrier("G", "elements/eleBarrier"),
    barrierTwo("G2", "elements/eleBarrier2"),
    barrierThree("G3", "elements/eleBarrier3"),
    barrierFour("G4", "elements/eleBarrier4"),
    dropableBarrier("H", "elements/eleDropableBarrier"),
    hardDropableBarrier("I", "elements/eleHardDropableBarrier"),
    devourer("J", "elements/eleDevourer"),
    devourerTwo("K", "elements/eleDevourer2"),
    bad("L", "elements/eleBlank"),
    badBarrier("M", "elements/eleBadBarrier"),
    chick("N", "elements/eleBlank"),
    chickHome("O", "elements/eleBlank"),
    seed("P", "elements/eleSeed"),
    box("Q", "elements/eleBlank"),
    generator("R", "elements/eleBlank"),
    dEle("S", "elements/eleBlank"),
    tileGenerator("T", "elements/eleTileGenerator"),
    waterTarget("U", "elements/eleBlank"),
    goal("V", "elements/eleGoal"),
    blank("#", "elements/eleBlank"),
    dropableBlank("^", "elements/eleBlank"),
    spaceHolder("*", "elements/eleBlank"),
    randomAll("@", "elements/eleBlank"),
    randomCombine("@1", "elements/eleBlank"),
    randomPeanut("@2", "elements/eleBlank"),
    randomPipe("@3", "elements/eleBlank"),
    randomTypeBarrier("@4", "elements/eleBlank");

    public String imageName;
    public String code;

    ElementType(String code, String imageName) {
        this.code = code;
        this.imageName = imageName;
    }

    /**
     * Searches values() in declaration order and returns the first constant whose code equals the
     * argument, or null when none does; a null argument also gives null because equals is called
     * on the constant's code. Matching is case-sensitive, so "A" gives eleA while "a" finds
     * nothing, and callers must handle the null.
     */
    public static ElementType getElementType(String code) {
        for (ElementType target : ElementType.values()) {
            if (target.code.equals(code)) {
                return target;
            }
        }
        return null;
    }
}
