/*
 * Groups two lists of Term, one of terms and one of policy, set in the constructor and returned as
 * the same list references.
 */
package com.garnorel.trustedleader.model;

import java.io.Serializable;
import java.util.List;

public class TermAndPolicy implements Serializable {
    private List<Term> mTerm;
    private List<Term> mPolicy;

    public TermAndPolicy(List<Term> term, List<Term> policy) {
        mTerm = term;
        mPolicy = policy;
    }

    public List<Term> getTerm() {
        return mTerm;
    }

    public List<Term> getPolicy() {
        return mPolicy;
    }
}
