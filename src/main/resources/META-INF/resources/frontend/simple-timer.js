/*
 * Browser side of SimpleTimer. The server sets the properties limit (ms), countUp, minutes,
 * fractions and tickPeriod (ms, 0 for no ticks) and calls _sync(elapsed, running) after each change
 * of state; in between, the element counts on its own clock. It shows the value (countdown: the
 * remaining time, count up: the elapsed time) in itself and in the displays bound with _bindDisplay.
 * While running it sends "timer-tick" at each multiple of tickPeriod (detail: that multiple in ms),
 * and "timer-end" once when it reaches the limit.
 */
class SimpleTimer extends HTMLElement {

  _sync(elapsed, running) {
    this._elapsed = elapsed;
    this._since = performance.now();
    this._running = running;
    this._lastTick = this._ticks(elapsed);
    clearInterval(this._interval);
    if (running) {
      this._interval = setInterval(() => this._update(), 50);
    }
    this._update();
  }

  _bindDisplay(display) {
    this._displays = this._displays || new Set();
    this._displays.add(display);
    display.__simpleTimer = this;
    this._update();
  }

  _unbindDisplay(display) {
    this._displays.delete(display);
    delete display.__simpleTimer;
    display.textContent = '';
  }

  disconnectedCallback() {
    clearInterval(this._interval);
  }

  _ticks(elapsed) {
    return this.tickPeriod > 0 ? Math.floor(elapsed / this.tickPeriod) : 0;
  }

  _update() {
    const limit = this.limit || 0;
    let elapsed = this._elapsed || 0;
    if (this._running) {
      elapsed = Math.min(limit, elapsed + performance.now() - this._since);
      const tick = this._ticks(elapsed);
      if (tick > this._lastTick) {
        this._lastTick = tick;
        this.dispatchEvent(new CustomEvent('timer-tick', { detail: tick * this.tickPeriod }));
      }
      if (elapsed >= limit) {
        this._elapsed = limit;
        this._running = false;
        clearInterval(this._interval);
        this.dispatchEvent(new CustomEvent('timer-end'));
      }
    }
    const text = this._format(this.countUp ? elapsed : limit - elapsed);
    this.textContent = text;
    (this._displays || []).forEach(display => display.textContent = text);
  }

  _format(ms) {
    const fractions = this.fractions !== false;
    const seconds = this.minutes ? ms % 60000 : ms;
    let text = fractions ? (Math.floor(seconds / 10) / 100).toFixed(2) : String(Math.floor(seconds / 1000));
    if (this.minutes) {
      text = Math.floor(ms / 60000) + ':' + text.padStart(fractions ? 5 : 2, '0');
    }
    return text;
  }
}

if (!customElements.get('simple-timer')) {
  customElements.define('simple-timer', SimpleTimer);
}
