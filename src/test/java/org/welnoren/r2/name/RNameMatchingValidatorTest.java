package org.welnoren.r2.name;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RNameMatchingValidatorTest {

	@Test
	void acceptsROnlyNamesThatRParsesAsSymbols() {
		RNameMatchingValidator validator = new RNameMatchingValidator();
		for (String name : new String[] { "a", "yield_2.b", ".x", "._", "Été" })
			assertEquals(false, validator.validate(name).hasErrors(), name);
		for (String name : new String[] { "a b", "2a", ".2a", "_a", "if", "TRUE", "...", "..1", "a-b", "" })
			assertEquals(true, validator.validate(name).hasErrors(), name);
	}
}
