package com.bririria.amethyst.ui.components

/** An entry of a text spinner: its [title] and, below it, an optional [explainer]. */
class TitleExplainer(
    val title: String,
    val explainer: String? = null,
)
