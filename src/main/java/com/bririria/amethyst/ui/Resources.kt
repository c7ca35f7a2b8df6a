package com.bririria.amethyst.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.bririria.amethyst.R
import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory

/** The resource names of [type] (a class nested in R) by id. */
private fun namesById(type: Class<*>): Map<Int, String> = type.fields.associate { it.getInt(null) to it.name }

private val stringNames by lazy { namesById(R.string::class.java) }

/** The app's strings by name, from res/values/strings.xml on the class path. */
private val strings: Map<String, String> by lazy {
    val xml = R::class.java.getResourceAsStream("/res/values/strings.xml")!!.use {
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it)
    }
    val nodes = xml.getElementsByTagName("string")
    (0 until nodes.length).associate { i -> (nodes.item(i) as Element).let { it.getAttribute("name") to it.textContent } }
}

/** The text of the string resource [id] (an R.string id). */
fun stringRes(id: Int): String = strings.getValue(stringNames.getValue(id))

/** The drawable resource [id] (an R.drawable id), a vector drawable in res/drawable; it is remembered per [id] and [key]. */
@Suppress("DEPRECATION")
@Composable
fun painterRes(
    id: Int,
    key: Int,
): Painter = painterResource(remember(id, key) { "res/drawable/${namesById(R.drawable::class.java).getValue(id)}.xml" })
