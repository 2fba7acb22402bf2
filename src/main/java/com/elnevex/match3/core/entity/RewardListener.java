/*
 * Callers report each grant of coins through onReward and the end of the flow through onFinish.
 */
package com.elnevex.match3.core.entity;

/**
 * Callback of a reward flow (ad, shop, lottery): coins granted, then the flow ended.
 */
public interface RewardListener {
    void onReward(int count);

    void onFinish();
}
