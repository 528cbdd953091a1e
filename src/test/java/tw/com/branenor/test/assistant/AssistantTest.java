/*
 * Runs the Assistant suite over this package and checks that it finds the two marked nested
 * classes and runs both. The whole run is reported as one test, whose single failure carries the
 * counts and the failing case's message.
 */
package tw.com.branenor.test.assistant;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import tw.com.branenor.test.Assistant;
import tw.com.branenor.test.annotation.TestAssistant;

public class AssistantTest {

	@TestAssistant
	public static class PassingCase {
		@Test
		public void passes() {
		}
	}

	@TestAssistant
	public static class FailingCase {
		@Test
		public void fails() {
			Assert.fail("failing case failed");
		}
	}

	@Test
	public void runsEveryMarkedClassAsOneTest() {
		// Saved so the finally block can restore the property for other tests.
		String basePackage = System.getProperty("test.base.package");
		// Points the Assistant at this package, which holds the two marked nested classes.
		System.setProperty("test.base.package", getClass().getPackage().getName());
		try {
			Result result = JUnitCore.runClasses(Assistant.class);
			assertThat(result.getRunCount()).isEqualTo(1);
			assertThat(result.getFailures()).hasSize(1);
			// Two cases ran and one failed, and the failing case's own message appears inside the
			// single failure.
			assertThat(result.getFailures().get(0).getMessage()).contains("TestAssistant run: 2, Failures: 1")
					.contains("failing case failed");
		} finally {
			if (basePackage == null) {
				System.clearProperty("test.base.package");
			} else {
				System.setProperty("test.base.package", basePackage);
			}
		}
	}
}
