// Stand-in for the navigation fork's ToolbarOptions: what the hosting toolbar shows for a fragment.
package com.ncapdevi.fragnav

data class ToolbarOptions(val title: String? = null)
