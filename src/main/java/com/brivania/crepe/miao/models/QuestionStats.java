package com.brivania.crepe.miao.models;

/**
 * One entry of an Analysis; the app reads none of its fields.
 */
public class QuestionStats
{
}
