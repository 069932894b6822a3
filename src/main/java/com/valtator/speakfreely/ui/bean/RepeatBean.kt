/*
 * Pairs a piece of text with a language value, and both can be changed.
 */
package com.valtator.speakfreely.ui.bean

class RepeatBean(var text: String, var lang: String)
