/*
 * Mutable holder pairing two int codes with a Bundle and a Throwable.
 */
package com.brarofen.models;

import android.os.Bundle;

/**
 * BraroFenHttpError
 */
public class BraroFenHttpError {

    public int mType;
    public int mErrorCode;
    public Bundle mBundle;
    public Throwable mThrow;

}
