package com.lannotro.ftt;

/** Base of the native services bridge; it uses none of its members. */
public class PlatformManager
{
}
