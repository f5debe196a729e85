/*
 * Carries a NamedObject's JSON "id" and "name", adding nothing of its own.
 */
package com.brivania.crepe.miao.models;

public class Subject extends NamedObject
{
}
