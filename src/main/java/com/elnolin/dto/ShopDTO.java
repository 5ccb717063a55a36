/*
 * Shop type that adds nothing to ShopBaseDTO.
 */
package com.elnolin.dto;

import com.elnolin.dto.base.ShopBaseDTO;

public class ShopDTO extends ShopBaseDTO {
}
