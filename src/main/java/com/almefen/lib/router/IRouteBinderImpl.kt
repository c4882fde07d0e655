/*
 * Fills annotated fields of an Activity or Fragment from the parameter map that MRouter stores
 * under PARAM_NAVIGATION. bind looks up each MAutoGet field's key in that map and passes any
 * non-null value to setValue. setValue either sets the value directly or sends primitive fields to
 * setPrimitiveValue, which parses the value's text as a number and converts it to the field's
 * type.
 */
package com.almefen.lib.router

import android.app.Activity
import androidx.fragment.app.Fragment
import com.almefen.jax.annotation.MAutoGet
import com.almefen.lib.router.MRouter.Companion.PARAM_NAVIGATION
import java.lang.reflect.Field
import java.text.NumberFormat

class IRouteBinderImpl : IRouteBinder {

    private val mTAG = "IRouteBinderImpl"

    override fun unbind(obj: Any) {

    }

    /**
     * declaredFields holds only the fields of the object's own class, so annotated fields
     * inherited from a superclass are not filled.
     */
    override fun bind(obj: Any) {
        val fields = obj.javaClass.declaredFields
        fields.forEach { field ->
            field.getAnnotation(MAutoGet::class.java)?.run {
                val paramName = if (name.isEmpty()) field.name else name
                // The old accessibility is kept so that setValue can restore it after writing;
                // forcing it true lets private fields be set.
                val originalAccessible = field.isAccessible
                field.isAccessible = true

                var value: Any? = null
                try {
                    //parameters
                    if (obj is Activity) {
                        // A missing extra, an extra of another type or a missing key all give
                        // null, and the field then keeps its current value.
                        value =
                            (obj.intent.extras?.get(PARAM_NAVIGATION) as? RouteNavigateParam)?.params?.get(
                                paramName
                            )

                    } else if (obj is Fragment) {
                        value =
                            (obj.arguments?.get(PARAM_NAVIGATION) as? RouteNavigateParam)?.params?.get(
                                paramName
                            )
                    } else {
                        android.util.Log.w(
                            mTAG,
                            "[${obj.javaClass.name}] is not supported now,please implement ICustomBinder."
                        )
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                value?.let { setValue(obj, field, it, originalAccessible) }
            }
        }
    }

    override fun setValue(obj: Any, field: Field, value: Any, isAccessible: Boolean) {
        // The box names match for long, float, double, short, byte and boolean, so those are set
        // directly, as is a Character for a char field. int (Integer) never matches, and neither do
        // String values from a query, so those are parsed below.
        if (field.type.isPrimitive) {
            //is primitive
            if (field.type.simpleName.lowercase() == value.javaClass.simpleName.lowercase()
                || (field.type == Character.TYPE && value is Char)
            ) {
                field.set(obj, value)
            } else {
                setPrimitiveValue(obj, field, value)
            }
        } else {
            //is object
            try {
                field.set(obj, value)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        field.isAccessible = isAccessible
    }

    private fun setPrimitiveValue(obj: Any, field: Field, value: Any) {
        // NumberFormat.getInstance uses the default locale, so grouping and decimal separators
        // follow it. parse reads the leading number, so "12abc" gives 12, while "abc" throws, is
        // logged and leaves the field unchanged.
        val num: Number? = try {
            val format = NumberFormat.getInstance()
            // parses a string of any numerical value to its equivalent Number.
            // Ex: "123" to 123!
            format.parse(value.toString())
        } catch (ex: Exception) {
            android.util.Log.e(
                mTAG,
                "Field[name=" + field.name + ",type=[" + field.type + "] did not match with the given value[" + value.javaClass.name + "]"
            )
            null
        }
        num?.let {
            // Conversions narrow without checks: "300" put into a byte field gives 44, and "2.7"
            // put into an int field gives 2.
            when (field.type) {
                Integer.TYPE -> {
                    field.set(obj, it.toInt())
                }

                java.lang.Long.TYPE -> {
                    field.set(obj, it.toLong())
                }

                java.lang.Short.TYPE -> {
                    field.set(obj, it.toShort())
                }

                java.lang.Float.TYPE -> {
                    field.set(obj, it.toFloat())
                }

                java.lang.Double.TYPE -> {
                    field.set(obj, it.toDouble())
                }

                java.lang.Byte.TYPE -> {
                    field.set(obj, it.toByte())
                }

                // Only a parsed 1 gives true. "0" or "2" gives false, and "true" does not parse,
                // so the field keeps its value.
                java.lang.Boolean.TYPE -> {
                    field.set(obj, it.toInt() == 1)
                }

                // The number is read as a character code, so "65" becomes 'A'.
                Character.TYPE -> {
                    field.set(obj, it.toInt().toChar())
                }

                else -> {
                    android.util.Log.w(
                        mTAG,
                        "Field[${field.type}] is not supported,please implement ${IRouteBinder::class.java.name}."
                    )
                }
            }
        }
    }
}
