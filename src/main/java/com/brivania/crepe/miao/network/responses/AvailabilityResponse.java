/*
 * Reply to the availability check; only the fields of BaseResponse are read.
 */
package com.brivania.crepe.miao.network.responses;

public class AvailabilityResponse extends BaseResponse
{
}
