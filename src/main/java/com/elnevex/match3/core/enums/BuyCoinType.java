/*
 * Lists coin packs, each with a product id, image name, coin count and float price set by the
 * constructor.
 */
package com.elnevex.match3.core.enums;

public enum BuyCoinType {

    /**
     * Coins per unit of price grow with pack size, from 1000 at 1.0 to 2000 per unit for 100000 at
     * 50.0.
     */
    coins1("cs3_coins1", "commons/coins1", 1000, 1.0f),
    coins2("cs3_coins2", "commons/coins2", 5500, 5.0f),
    coins3("cs3_coins3", "commons/coins3", 12000, 10.0f),
    coins4("cs3_coins4", "commons/coins4", 26000, 20.0f),
    coins5("cs3_coins5", "commons/coins5", 100000, 50.0f);

    public String produceId;
    public String imageName;
    public int count;
    public float price;

    BuyCoinType(String produceId, String imageName, int count, float price) {
        this.produceId = produceId;
        this.imageName = imageName;
        this.count = count;
        this.price = price;
    }
}
