/*
 * Read-only view of one withdrawal step: the current cash amount, the next amount, the coins
 * needed for it and its list index.
 */
package app.sdk.data;

public class WithdrawItem {
    /**
     * The fields are package-private, so only code in app.sdk.data can fill them; other code reads
     * them through the getters.
     */
    float curWithdrawCash;
    float nextWithdrawCash;
    int nextWithdrawNeedCoins;
    int indexInWdList;

    public int getIndexInWdList() {
        return indexInWdList;
    }

    public float getCurWithdrawCash() {
        return curWithdrawCash;
    }

    public float getNextWithdrawCash() {
        return nextWithdrawCash;
    }

    public int getNextWithdrawNeedCoins() {
        return nextWithdrawNeedCoins;
    }

    @Override
    public String toString() {
        return "ToWithdrawInfo{" +
                "curWithdrawCash=" + curWithdrawCash +
                ", nextWithdrawCash=" + nextWithdrawCash +
                ", nextWithdrawNeedCoins=" + nextWithdrawNeedCoins +
                ", indexInWdList=" + indexInWdList +
                '}';
    }
}
