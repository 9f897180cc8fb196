package com.velrovio;

/**
 * The base of the screens with a Toolbar action bar: BaseAty's hooks and binding, on KJActivity's
 * AppCompatActivity (setSupportActionBar, getSupportActionBar).
 */
public abstract class BaseAppAty extends BaseAty {
}
