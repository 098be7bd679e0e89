/*
 * Plain holder for the current coin count, the target count and the total withdrawal count,
 * printed by toString.
 */
package app.sdk.data;

public class CoinInfo {
    public int currentCoin;
    public int targetCoin;
    public int totalWithdrawCount;

    @Override
    public String toString() {
        return "ToWidgetInfo{" +
                "currentCoin=" + currentCoin +
                ", targetCoin=" + targetCoin +
                ", totalWithdrawCount=" + totalWithdrawCount +
                '}';
    }
}
