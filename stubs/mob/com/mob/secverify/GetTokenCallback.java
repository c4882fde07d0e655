// Stand-in for SecVerify's token callback (the token of a one-key login).
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

public abstract class GetTokenCallback {
    public abstract void onComplete(VerifyResult result);

    public abstract void onFailure(VerifyException e);
}
