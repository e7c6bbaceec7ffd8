package com.lannotro.ftt;

/** Base of the share bridges; they use none of its members. */
public class FTTShareManager
{
}
