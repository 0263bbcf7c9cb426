package com.`is`.android.domain.lines

// A transport line: its name and its mode's name (see Modes).
class Line(val name: String, val mode: String?)
