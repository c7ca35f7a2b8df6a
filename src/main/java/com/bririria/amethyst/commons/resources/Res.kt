package com.bririria.amethyst.commons.resources

/**
 * The shared UI's Compose resources. The accessors in String0_commonMain.kt extend [string]; their
 * values live in composeResources/com.bririria.amethyst.commons.resources on the class path.
 */
public object Res {
    public object string
}
