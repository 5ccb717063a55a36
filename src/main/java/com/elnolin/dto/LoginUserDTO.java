/*
 * Login user type that adds nothing to LoginUserBaseDTO.
 */
package com.elnolin.dto;

import com.elnolin.dto.base.LoginUserBaseDTO;

public class LoginUserDTO extends LoginUserBaseDTO {
}
