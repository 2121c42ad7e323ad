// Stand-in for Google Mobile Ads' InitializationStatus: not rebuilt here; a type only.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
