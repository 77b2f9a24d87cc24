/*
 * Holds Gson-parsed server settings; after parsing, resolveAll must run before value or
 * getAllProperties can return anything, since both read only the flattened map it fills.
 */
package com.jalrotor.tve.connectivity.startup

import com.google.gson.annotations.SerializedName

data class ServerConfiguration (
    @SerializedName("root")
    var root: Root? = null
) {
    /**
     * Declared in the body, so it is excluded from the data class's equals, hashCode, toString and
     * copy.
     */
    private val allProperties: MutableMap<String, String> = hashMapOf()

    fun value(key: String): String {
        // Throws NullPointerException for an unknown key or before resolveAll.
        return allProperties[key]!!
    }

    fun getAllProperties(): Map<String, String> {
        // Returns the same map object, so later resolveAll calls show through.
        return allProperties
    }

    // Flattens every property of every group into a single id -> value map
    fun resolveAll() {
        // A repeated propertyId keeps the last value seen; any null list, id or value throws.
        root!!.propertyGroup!!.forEach { propertyGroup ->
            propertyGroup.property!!.forEach { property ->
                allProperties[property.propertyId!!] = property.propertyValue!!
            }
        }
    }

    data class Root (
        @SerializedName("PropertyGroup")
        var propertyGroup: List<PropertyGroup>? = null
    )

    data class PropertyGroup (
        @SerializedName("appID")
        var appId: String? = null,
        @SerializedName("property")
        var property: List<Property>? = null
    )

    data class Property (
        @SerializedName("PropertyValue")
        var propertyValue: String? = null,
        @SerializedName("propertyID")
        var propertyId: String? = null
    )
}
