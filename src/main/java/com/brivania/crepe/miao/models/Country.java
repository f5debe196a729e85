/*
 * A country with the id and name that NamedObject holds.
 */
package com.brivania.crepe.miao.models;

public class Country extends NamedObject
{
}
