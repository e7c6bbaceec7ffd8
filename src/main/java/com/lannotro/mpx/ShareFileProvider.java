/*
 * Empty FileProvider subclass; all sharing behaviour comes from FileProvider itself.
 */
package com.lannotro.mpx;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {}
