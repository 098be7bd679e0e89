package com.lib.common.rx;

import io.reactivex.IliL;
import io.reactivex.LllLLL;
import io.reactivex.iI;
import io.reactivex.lil.lIllii_2;

public class SchedulerTransformer<T> implements LllLLL<T, T> {
    @Override
    public iI<T> apply(IliL<T> upstream) {
        return upstream.ll(lIllii_2.lIllii())
                .l1Lll(lIllii_2.lIllii())
                .i1(io.reactivex.iIlLiL.Ll1l1lI.i1_2.i1());
    }
}
