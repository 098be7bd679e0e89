package com.to.base.network;

/**
 * The business a coin record belongs to; ApiConfig.postCoinRecord sends its name.
 */
public enum CoinBusinessType {
}
