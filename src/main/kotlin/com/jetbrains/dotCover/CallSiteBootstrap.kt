package com.jetbrains.dotCover

/**
 * The class that the hidden call sites link through. It is only what lets those callers compile: it
 * has no bootstrap method, so every call linked through it fails with a linkage error.
 */
class CallSiteBootstrap private constructor()
