/*
 * Draws a price history as a horizontal line chart on a Compose Canvas. The composable returns
 * early when there is no price data, reads density and context, and hands the draw scope to
 * drawChartContent. That function walks recentPriceData in order, joining each point to the next
 * with a blue segment and marking it with a dashed vertical line, a circle and two text labels.
 * ScaleRatio turns each price into a y coordinate measured down from the top. One framework Paint
 * is shared by all text labels and is restyled before each drawText call.
 */
package com.prinotix.smartcart.ui.screens.product.views

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.features.priceHistory.PriceHistoryResponse
import kotlin.jvm.internal.Ref

/**
 * Отрисовка горизонтальной версии графика.
 */
@Composable
fun LinearTransactionsChart(
    modifier: Modifier = Modifier,
    history: PriceHistoryResponse.PriceHistory,
) {

    // Returning before Canvas means nothing is composed when priceData is null or empty.
    if (history.priceData.isNullOrEmpty()) {
        return
    }

    val density = LocalDensity.current
    val offset = Ref.FloatRef()

    // 100 dp converted to pixels for the current screen density; drawChartContent adds it to
    // offset once per point.
    val spaceBetweenLines = density.run { 100.dp.toPx()  }
    // This single framework Paint serves every text label, so drawChartContent sets its size,
    // typeface and colour before each label.
    val paintText = androidx.compose.ui.graphics.Paint().asFrameworkPaint()

    val context = LocalContext.current

    val listSize = history.recentPriceData.size


    Canvas(
        modifier = modifier, onDraw = {
            // Draw graph
            drawChartContent(
                history = history,
                paintText = paintText,
                offset = offset ,
                spaceBetweenLines = spaceBetweenLines,
                context = context,
                this
            )
        }
    )
}

/**
 * Maps a price to a y pixel offset from the top: the gap below max is scaled by yAxisMax/max, so
 * value == max gives 0 and value 0 gives yAxisMax. Example: max 200, value 150, yAxisMax 510 gives
 * 50 * 2.55 = 127.5.
 */
private fun ScaleRatio(max: Double, value: Double, yAxisMax: Float): Float {
    return (( max - value ).toFloat() *  (yAxisMax/max).toFloat())
}

private fun drawChartContent(
    history: PriceHistoryResponse.PriceHistory,
    paintText: Paint,
    offset: Ref.FloatRef,
    spaceBetweenLines: Float,
    context: Context,
    drawScope: DrawScope) {
    val size = history.recentPriceData.size
    val pathEffectLine = PathEffect.dashPathEffect( floatArrayOf(10f, 10f), 0f ) // Creates dashes and gaps
    // Horizontal step between neighbouring points: the width split into size - 1 gaps, minus 40
    // px. Example: width 1000 and 5 points give 250 - 40 = 210.
    val xSpacing = (drawScope.size.width / (size - 1)) - 40f
    // Plot area height; the bottom 90 px stay free for the price and x labels drawn near the
    // canvas bottom.
    val yAxisMax = drawScope.size.height - 90

    // The first point sits 50 px in from the left edge.
    var currentX = 50f
    history.recentPriceData.forEachIndexed { index, it ->

        val nextIndex = index + 1


        // True for every index except the last, so each pass draws the segment from this point to
        // the next one. The last point gets no pass of its own and is drawn by the pass before it.
        if(size >= nextIndex + 1) {
            drawScope.drawLine(   // Elapsed Price Lines
                color = Color(red = 0, green = 64, blue = 255, alpha = 255),
                strokeWidth = 5f ,
                start =  Offset(currentX, ScaleRatio(history.max, it.yValue, yAxisMax)),
                end = Offset((currentX + xSpacing), ScaleRatio(history.max, history.recentPriceData[nextIndex].yValue, yAxisMax) ),
                cap = StrokeCap.Butt
            )
            drawScope.drawLine(   // drawing X Axis dashed vertical lines
                color = Color(red = 0, green = 0, blue = 0, alpha = 255),
                start =  Offset(currentX, 0f),
                end = Offset(currentX, yAxisMax),
                pathEffect = pathEffectLine
            )

            // Marks the current point at the same y as the segment start.
            drawScope.drawCircle (
                color = Color(red = 0, green = 64, blue = 255, alpha = 255),
                radius = 15f,
                center = Offset(currentX, ScaleRatio(history.max, it.yValue, yAxisMax)))


            //Draw Price Label

            paintText.apply {
                isAntiAlias =true;
                textSize =  44F;
                typeface = Typeface.create( Typeface.DEFAULT, Typeface.BOLD);
                color =  context.resources.getColor( R.color.label );
            }
            // Price followed by the currency symbol, with its baseline 40 px above the bottom and
            // shifted 30 px left of the point.
            drawScope.drawContext.canvas.nativeCanvas.drawText(
                "${it.yValue}${history.currencySymbol}",
                currentX - 30f,
                drawScope.size.height - 40f, paintText)

            // The shared Paint is switched to the smaller, normal-weight style here, so each apply
            // must come right before the drawText that uses it.
            paintText.apply {
                isAntiAlias =true;
                textSize =  34F;
                typeface = Typeface.create( Typeface.DEFAULT, Typeface.NORMAL);
                color =  context.resources.getColor( R.color.attribute );
            }
            // The x value is drawn with its baseline at the very bottom edge of the canvas.
            drawScope.drawContext.canvas.nativeCanvas.drawText(
                "${it.x}",
                currentX - 55f,
                drawScope.size.height,
                paintText
            )

            // Runs only on the second-to-last index and draws the final point's vertical line,
            // circle and labels at currentX + xSpacing.
            if( size == nextIndex + 1) {
                drawScope.drawLine(   // drawing X Axis dashed vertical lines
                    color = Color(red = 0, green = 0, blue = 0, alpha = 255),
                    start =  Offset(currentX + xSpacing, 0f),
                    end = Offset(currentX + xSpacing, yAxisMax),
                    pathEffect = pathEffectLine
                )

                drawScope.drawCircle (
                    color = Color(red = 0, green = 64, blue = 255, alpha = 255),
                    radius = 15f,
                    center = Offset(currentX + xSpacing, ScaleRatio(history.max, history.recentPriceData[nextIndex].yValue, yAxisMax)))
                //Draw Price Label

                paintText.apply {
                    isAntiAlias =true;
                    textSize =  44F;
                    typeface = Typeface.create( Typeface.DEFAULT, Typeface.BOLD);
                    color =  context.resources.getColor( R.color.label );
                }
                drawScope.drawContext.canvas.nativeCanvas.drawText(
                    "${history.recentPriceData[nextIndex].yValue}${history.currencySymbol}",
                    currentX + xSpacing - 60f,
                    drawScope.size.height - 40f, paintText)

                paintText.apply {
                    isAntiAlias =true;
                    textSize =  34F;
                    typeface = Typeface.create( Typeface.DEFAULT, Typeface.NORMAL);
                    color =  context.resources.getColor( R.color.attribute );
                }
                drawScope.drawContext.canvas.nativeCanvas.drawText(
                    "${history.recentPriceData[nextIndex].x}",
                    currentX + xSpacing - 100f,
                    drawScope.size.height,
                    paintText
                )
            }
        }
        // Increment line points from previous one.
        currentX += xSpacing
        // currentX advances by xSpacing and offset by spaceBetweenLines on every pass, including
        // the last, where nothing else is drawn.
        offset.element += spaceBetweenLines
    }
}
