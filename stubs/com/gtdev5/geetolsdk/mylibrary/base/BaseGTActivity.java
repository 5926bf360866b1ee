// Replacement of the GeetolSDK library (not served by any registry): base activity of the app's
// screens, a plain AppCompatActivity.
package com.gtdev5.geetolsdk.mylibrary.base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseGTActivity extends AppCompatActivity {
}
