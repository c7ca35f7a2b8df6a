package com.halilibo.richtext.ui

/** The receiver of rich-text content: the pieces of a rich text are composed in it. */
object RichTextScope
