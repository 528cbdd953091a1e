/*
 * Runs, as one JUnit test, the classes annotated with TestAssistant that a classpath scan finds
 * under a base package, and fails with a summary if any of them failed. The package comes from the
 * test.base.package system property, or a default when the property is unset.
 */
package tw.com.branenor.test;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

import tw.com.branenor.test.annotation.TestAssistant;

public class Assistant {
	private static Logger log = LoggerFactory.getLogger(Assistant.class);
	
	@Test
	public void run() throws ClassNotFoundException {
		JUnitCore jUnitCore = new JUnitCore();
		// Passing false turns off Spring's default stereotype filters, so only the TestAssistant
		// filter below decides which classes match.
		ClassPathScanningCandidateComponentProvider clzScanner = new ClassPathScanningCandidateComponentProvider(false);
		clzScanner.addIncludeFilter(new AnnotationTypeFilter(TestAssistant.class));
		Set<Class<?>> clzz = clzScanner.findCandidateComponents(getBasePackage())
				.stream()
				.map(BeanDefinition::getBeanClassName)
				.map(this::classForName)
				.collect(Collectors.toSet());
		Result result = jUnitCore.run(clzz.toArray(new Class<?>[clzz.size()]));
		// The message gives the run, failure and ignore counts, then each failure on its own line.
		// It is shown only when the run was not successful.
		Assert.assertTrue(TestAssistant.class.getSimpleName()+" run: "+result.getRunCount()+", Failures: "+result.getFailureCount()+", Ignored: "+ result.getIgnoreCount()+"\n"+
						  result.getFailures().stream().map(Failure::toString).collect(Collectors.joining("\n")), result.wasSuccessful());
	}
	
	private String getBasePackage() {
		 String basePackage = Optional.ofNullable(System.getProperty("test.base.package")).orElse("tw.com.branenor.test");
		 log.info("Setting base package [{}] to {}", basePackage, TestAssistant.class.getSimpleName());
		 return basePackage;
	}
	
	private Class<?> classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Wrapped as unchecked because the stream's map step cannot throw a checked exception.
			// A class that fails to load stops the whole run.
			throw new RuntimeException(e);
		}
	}
}
