/*
 * Span subtype adding nothing; its type marks the span a QualitySession takes.
 */
package com.elvoro.GuardingExpert.business.playback.control.session.param;

public final class IndexSpan extends Span {
	public IndexSpan(int start, int end) {
		super(start, end);
	}
}
